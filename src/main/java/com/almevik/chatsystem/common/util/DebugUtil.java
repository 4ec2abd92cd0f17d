package com.almevik.chatsystem.common.util;

/**
 * The chat module's DebugUtil: the same helpers as the app's, which it inherits.
 */
public class DebugUtil extends com.norvotra.thodienapp.common.util.DebugUtil {
}
