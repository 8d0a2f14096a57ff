/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods of area A4 (stores and map). The area's work adds its methods here.
 */
package router;

import com.google.gson.JsonObject;

import java.util.Map;

public class StoreHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        return null;
    }
}
