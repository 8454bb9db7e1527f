/*
 * Order description filled in by the game and passed through payment. Gson serializes it for local
 * order storage, order reports and pay-result recovery, so the field names are the JSON keys and
 * renaming a field changes the stored and sent JSON.
 */
package com.obmenia;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public class PayParams {
    private String orderID;
    private double price;
    private String productDesc;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Serializes this object's fields with Gson, then adds each ext entry as a top-level key; an
     * ext key equal to a field name, such as "price", replaces that field's value, and an empty
     * map gives just the fields.
     */
    public String toJson(Map<String, Object> ext) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(this).getAsJsonObject();
        for (Map.Entry<String, Object> entry : ext.entrySet()) {
            json.add(entry.getKey(), gson.toJsonTree(entry.getValue()));
        }
        return json.toString();
    }
}
