/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): one
 * area of the router's methods.
 */
package router;

import com.google.gson.JsonObject;

import java.util.Map;

public interface Handler {

    /**
     * Answers one call to /oapi/router: method is the "method" field, params all the form fields
     * (decoded), data the server's data (locked by the caller). Returns the JSON answer, or null
     * when this handler does not know the method.
     */
    JsonObject handle(String method, Map<String, String> params, RouterData data);
}
