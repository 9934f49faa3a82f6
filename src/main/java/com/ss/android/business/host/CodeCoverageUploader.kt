/*
 * Writes and uploads code-coverage data, only on test builds where the coverage library class can
 * be loaded. The first call decides and caches whether coverage is enabled, and each call on an
 * enabled build runs the upload body in a fresh anonymous subclass of e. That body reads the git
 * branch and commit from a generated class by reflection, builds the output path from them, asks
 * the coverage library to write the file and uploads it if it exists.
 */
package com.ss.android.business.host

import android.text.TextUtils
import com.bytedance.common.utility.b.e
import com.bytedance.common.utility.reflect.Reflect
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.context.AppContextImpl
import com.ss.android.ex.framework.storage.CacheDirUtils
import java.io.File

object CodeCoverageUploader {
    private var coverageEnabled : Boolean? = null
    private var branchName : String? = null
    private var commitId : String? = null
    private var coverageFilePath : String? = null
    @JvmStatic
    fun uploadCoverageData() {
        // Computed once; any Throwable, such as the class being absent, counts as disabled, and
        // the result is never recomputed.
        if (coverageEnabled == null) {
            coverageEnabled = try {
                if (!DeviceUtils.isTestBuild()) {
                    false
                } else {
                    Class.forName("com.bytedance.test.codecoverage.codeCoverage")
                    true
                }
            } catch (e: Throwable) {
                false
            }
        }

        if (coverageEnabled == false) return

        object : e("upload_coverage_data") {
            override fun run() {

                // Branch, commit and path are cached in the object, so the reflection below runs
                // again only while one of them is still empty.
                if (TextUtils.isEmpty(branchName)
                        || TextUtils.isEmpty(commitId)
                        || TextUtils.isEmpty(coverageFilePath)) {
                    try {
                        val cls = Class.forName("com.ss.android.ex.parent.__InjectForQA__")
                        val branchFiled = cls.getDeclaredField("GIT_BRANCH_NAME")
                        val commitIdFiled = cls.getDeclaredField("GIT_COMMIT_ID")
                        branchFiled.setAccessible(true)
                        commitIdFiled.setAccessible(true)
                        branchName = branchFiled[null] as String
                        commitId = commitIdFiled[null] as String

                        // Slashes become dashes so the branch fits in a file name, and the commit
                        // is cut to its first seven characters: "feature/a" with "0123456789ab"
                        // gives "feature-a" and "0123456".
                        branchName = branchName!!.replace("/".toRegex(), "-")
                        commitId = commitId!!.substring(0, 7)
                        coverageFilePath = CacheDirUtils.getExternalCachePath(AppContextImpl.getInstance().application) + "/tt_ex_parent___" + AppContextImpl.getInstance().versionCode + "___" + branchName + "___" + commitId + ".ec"
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                try {
                    val cls = Class.forName("com.bytedance.test.codecoverage.codeCoverage")
                    val codeCoverage = cls.newInstance()
                    Reflect.on(codeCoverage)
                            .call("writeCoverageFile", arrayOf<Class<*>>(String::class.java), coverageFilePath)

                    // Upload is attempted only after the write produced a file at that path.
                    if (File(coverageFilePath.toString()).exists()) {
                        Reflect.on(codeCoverage)
                                .call("uploadCovFile", arrayOf<Class<*>>(String::class.java), coverageFilePath)
                    }

                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
                .start()
    }
}
