/* Stand-in for Firebase's DataSnapshot: a node of the local database's JSON tree. */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

public final class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    /** The children, in the order the tree holds them. */
    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<>();
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(child.getValue()));
            }
        }
        return children;
    }

    /** The node as an object of the class. */
    public <T> T getValue(Class<T> valueType) {
        // Maps fields by Gson's rules, not by Firebase's getter and setter mapping.
        return new Gson().fromJson(node, valueType);
    }
}
