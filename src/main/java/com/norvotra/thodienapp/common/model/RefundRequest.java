/*
 * Holds a request to return products to a distributor, parsed from JSON. It carries an int status
 * code that getState turns into a RequestReturnState with a display string resource.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.R;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundRequest {

    @SerializedName("id")
    private int id;

    @SerializedName("distributor")
    private Distributor distributor;

    @SerializedName("status")
    private int status;

    @SerializedName("products")
    private List<Product> products;

    /**
     * Both timestamps are plain ints returned as received, unlike the long timestamps in the other
     * models.
     */
    @SerializedName("created_at")
    private int createdAt;

    @SerializedName("updated_at")
    private int updatedAt;

    public int getId() {
        return id;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Maps -1 to 3 onto the matching states. Any other code, for example 7, falls back to NEW.
     */
    public RequestReturnState getState() {
        RequestReturnState state;
        switch (status) {
            case -1:
                state = RequestReturnState.CANCELED;
                break;
            case 0:
                state = RequestReturnState.NEW;
                break;
            case 1:
                state = RequestReturnState.ACCEPTED;
                break;
            case 2:
                state = RequestReturnState.DENIED;
                break;
            case 3:
                state = RequestReturnState.DISTRIBUTOR_RECEIVE;
                break;
            default:
                state = RequestReturnState.NEW;
                break;
        }

        return state;
    }

    /**
     * Each constant stores its server status code and label resource. getState uses its own switch
     * rather than these codes, so a new state needs both a constant here and a case there.
     */
    public enum RequestReturnState {
        CANCELED(-1, R.string.request_canceled),
        NEW(0, R.string.request_new),
        ACCEPTED(1, R.string.request_accepted),
        DENIED(2, R.string.request_denied),
        DISTRIBUTOR_RECEIVE(3, R.string.request_distributor_received);

        private int text;
        private int status;

        RequestReturnState(int status, int text) {
            this.text = text;
            this.status = status;
        }

        public int getText() {
            return text;
        }

        public int getStatus() {
            return status;
        }
    }
}
