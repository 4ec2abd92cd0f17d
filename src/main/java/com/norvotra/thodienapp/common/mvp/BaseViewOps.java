/*
 * Empty marker interface that the activity and fragment view contracts extend.
 */
package com.norvotra.thodienapp.common.mvp;

public interface BaseViewOps {
}
