/*
 * Shows each installed plugin's package name and version in a list, and in debug builds also
 * writes plugin manager state to the log. initViews sets the back button, fills the ListView
 * through PluginAdapter with the installed package names, then calls logPluginInfo. The adapter
 * looks up a row's version only when that row is bound, so versions are read from the package
 * manager as rows scroll into view.
 */
package com.ss.android.article.base.feature.developer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.ss.android.common.util.DebugUtils;
import com.ss.android.ex.parent.R;
import com.lanrorio.android.base.BaseActivity;

import java.util.List;

public class PluginListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plugin_list;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.video_back).setOnClickListener(new PluginListBackClickListener(this));
        ListView pluginListView = (ListView) findViewById(R.id.plugin_list);
        // The adapter keeps this list reference and does not fetch the names again itself.
        pluginListView.setAdapter(new PluginAdapter(PluginListActivity.this, PluginPackageManager.getInstalledPackageNames()));
        logPluginInfo();
    }

    /**
     * Does nothing outside debug builds. Otherwise it gathers the installed names, base attributes
     * and existing names, prints each list between banners through logList, then logs the king
     * package name as a single line, all under the PluginListActivity tag.
     */
    private void logPluginInfo() {
        if (DebugUtils.isDebug()) {
            List<String> packageNameList = PluginPackageManager.getInstalledPackageNames();
            List<BaseAttribute> baseAttributeList = PluginPackageManager.getAllPluginBaseAttribute();
            List<String> existPackageNameList = PluginPackageManager.getExistedPluginPackageNames();
            String kingPkgName = PluginPackageManager.getKingPluginPackageName();
            logList("InstalledPackageName", packageNameList);
            logList("PluginBaseAttributes", baseAttributeList);
            logList("ExistedPluginPackageName", existPackageNameList);
            Log.d("PluginListActivity", "kingPackageName = " + kingPkgName);
        }
    }

    /**
     * Takes a raw List because it logs both String and BaseAttribute lists. An element of any
     * other type produces no line, but the start and end banners are always written.
     */
    private void logList(String head, List list) {
        Log.d("PluginListActivity", "\n======================Start " + head + "======================");
        for (Object object : list) {
            if (object instanceof String)
                Log.d("PluginListActivity", (String) object);
            if (object instanceof BaseAttribute)
                Log.d("PluginListActivity", "PackageName = " + ((BaseAttribute) object).mPackageName + ", VersionCode = " + ((BaseAttribute) object).mVersionCode);
        }
        Log.d("PluginListActivity", "======================End " + head + "======================\n");
    }

    /**
     * Backs the ListView with package names; a null list gives zero rows and null items instead of
     * throwing.
     */
    private class PluginAdapter extends BaseAdapter {
        private Context context;
        private List<String> packageNames;

        PluginAdapter(Context context, List<String> packageNames) {
            this.context = context;
            this.packageNames = packageNames;
        }

        @Override
        public int getCount() {
            return packageNames != null ? packageNames.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return packageNames != null ? packageNames.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not stay with an item if the list order
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the ListView supplies one and inflates a new one only
            // otherwise; inflating with a null parent drops the item root's layout params.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.plugin_item, null);
            }
            TextView packageName = (TextView) view.findViewById(R.id.plugin_package_name);
            TextView versionCode = (TextView) view.findViewById(R.id.plugin_version_code);
            // Each text view is null-checked, so an item layout that lacks one of them still
            // binds.
            if (packageName != null)
                packageName.setText(packageNames.get(position));
            if (versionCode != null) {
                // The version text is shown only when the reported version is positive; otherwise it is cleared.
                int version = PluginPackageManager.getInstalledPluginVersion(packageNames.get(position));
                // Clearing matters because rows are recycled: without it, a row whose version is 0
                // or negative would keep the number shown for an earlier row.
                if (version > 0)
                    versionCode.setText(String.valueOf(version));
                else
                    versionCode.setText("");
            }
            return view;
        }
    }
}
