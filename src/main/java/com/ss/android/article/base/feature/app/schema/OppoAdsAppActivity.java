/*
 * Adds nothing to AdsAppActivity, so it inherits all of the intent selection and task handling
 * unchanged.
 */
package com.ss.android.article.base.feature.app.schema;

public class OppoAdsAppActivity extends AdsAppActivity
{
}
