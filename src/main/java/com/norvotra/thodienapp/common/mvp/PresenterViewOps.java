/*
 * Empty marker interface that declares no methods of its own.
 */
package com.norvotra.thodienapp.common.mvp;

public interface PresenterViewOps {
}
