/*
 * Serializable Pagination subtype adding nothing beyond its own serialVersionUID.
 */
package com.ss.android.ex.base.model.bean.cls;

import java.io.Serializable;

public class PageInfo   extends Pagination implements Serializable{

	private static final long serialVersionUID = 1L;

}
