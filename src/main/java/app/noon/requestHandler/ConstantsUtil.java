/*
 * Holds one build-name constant, the string Development, readable anywhere without an instance.
 */
package app.noon.requestHandler;

public class ConstantsUtil {

    public static final String BUILD_NAME = "Development";

}
