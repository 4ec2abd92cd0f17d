/*
 * Holds no fields or methods, so an instance carries nothing beyond its type.
 */
package com.norvotra.thodienapp.screen.create_quotation.event;

public class CreateSuccessEvent {
}
