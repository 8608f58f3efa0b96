/* Stand-in for the relocated copy of Gson the SDK ships (copy.google.json); it hands on to Gson. */
package copy.google.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import copy.google.json.annotations.SerializedName;

import java.lang.reflect.Type;

public class JSON {
    private final Gson gson;

    public JSON() {
        gson = new GsonBuilder().setFieldNamingStrategy(f -> {
            SerializedName name = f.getAnnotation(SerializedName.class);
            return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(f);
        }).create();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
