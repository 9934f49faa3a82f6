/*
 * Chainable setup for an InfoModel: its InfoData value and numeric id.
 */
package com.ss.android.ex.business.mine.editname;

public interface InfoModelBuilder
{
    InfoModelBuilder bind(InfoData InfoData);

    InfoModelBuilder id(long id);
}
