/*
 * Carries no data; a receiver can react only to its type.
 */
package com.norvotra.thodienapp.common.event;

public class WithdrawSuccessEvent {
}
