package com.almevik.chatsystem.common.util;

/**
 * The chat module's CommonUtil: the same helpers as the app's, which it inherits.
 */
public class CommonUtil extends com.norvotra.thodienapp.common.util.CommonUtil {
}
