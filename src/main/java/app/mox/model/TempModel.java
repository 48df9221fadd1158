/*
 * Pairs two strings, param1 and param2, set by the constructor. They are reachable both as public
 * fields and through getters and setters, and both ways read and write the same values.
 */
package app.mox.model;

public class TempModel {

    public TempModel(String param1, String param2) {
        this.param1 = param1;
        this.param2 = param2;
    }

    public String param1;

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String param2;
}
