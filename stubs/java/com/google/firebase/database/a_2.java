/* Stand-in for Firebase's DataSnapshot: a node of the local database's JSON tree. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

public final class a_2 {
    private final JsonElement node;

    a_2(JsonElement node) {
        this.node = node;
    }

    /** The children, in the order the tree holds them. */
    public Iterable<a_2> c() {
        ArrayList<a_2> children = new ArrayList<>();
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new a_2(child.getValue()));
            }
        }
        return children;
    }

    /** The node as an object of the class. */
    public <T> T a(Class<T> valueType) {
        return new Gson().fromJson(node, valueType);
    }
}
