/*
 * Request stages, each mapped to a progress step; several stages share one step, and NOT_REGIST is
 * -1.
 */
package com.norvotra.thodienapp.screen.detail_request.util;

public enum RequestState {
    NOT_REGIST(-1),
    WAITING_CUSTOM(0),
    CHECKIN(1),
    CREATE_REPORT(1),
    SENT_REPORT_WAIT_CUSTOMER_ACCEPT(1),
    ACCEPTED_QUOTATION(2),
    BUY_MATERIALS(2),
    WORKING(3),
    DONE_WORK(4),
    DONE_WAIT_ACCEPT(4),
    FINISH(5),
    MAINTAIN(5),
    REJECT(1),
    DENIED(1);
    public int value;
    private RequestState(int value) {
        this.value = value;
    }


}
