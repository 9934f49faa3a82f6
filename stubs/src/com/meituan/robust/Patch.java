/*
 * Stand-in for the meituan robust hot-patch SDK (not served by any registry): one downloaded patch.
 * No patch is ever loaded in this app, so listeners never receive one.
 */
package com.meituan.robust;

public class Patch {
}
