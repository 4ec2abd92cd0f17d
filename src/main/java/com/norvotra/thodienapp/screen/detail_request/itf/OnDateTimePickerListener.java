/*
 * Receives the combined date and time once the pickers finish.
 */
package com.norvotra.thodienapp.screen.detail_request.itf;

import java.util.Date;

public interface OnDateTimePickerListener {
    void onDone(Date date);

}
