package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A parts distributor. mOrder is not sent by the server: it is the order a quotation row shows
 * under this distributor.
 */
public class Distributor {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("avatar")
    Image avatar;

    @SerializedName("address")
    Address address;

    @SerializedName("phone_number")
    String phone_number;

    @SerializedName("products")
    ArrayList<Product> products;

    private transient Order mOrder;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Image getAvatar() {
        return avatar;
    }

    public Address getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public Order getmOrder() {
        return mOrder;
    }

    public void setmOrder(Order mOrder) {
        this.mOrder = mOrder;
    }
}
