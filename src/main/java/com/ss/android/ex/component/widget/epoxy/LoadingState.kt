/*
 * States of a list footer loader, rendered by LoadingView.setState.
 */
package com.ss.android.ex.component.widget.epoxy

enum class LoadingState {
  UN_SET, NO_MORE, LOADING, SUCCESS, FAIL;
}
