/*
 * Empty EventBus event that makes request-list fragments reload from page one.
 */
package com.norvotra.thodienapp.screen.home.req;

public class OnReloadEvent {

    public OnReloadEvent() {
    }
}
