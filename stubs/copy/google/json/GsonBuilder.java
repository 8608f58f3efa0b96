/* Stand-in for the relocated copy of Gson the SDK ships (copy.google.json); it hands on to Gson. */
package copy.google.json;

public class GsonBuilder {

    public JSON create() {
        return new JSON();
    }
}
