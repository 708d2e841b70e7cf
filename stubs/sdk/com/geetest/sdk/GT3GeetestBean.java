/*
 * Stand-in for the data bean of the Geetest captcha SDK, which is not served: what GT3Geetest
 * stores of one captcha round between its requests.
 */
package com.geetest.sdk;

public class GT3GeetestBean {
    private String api_server;
    private String challenge;
    private String click;
    private String gt;
    private String result;
    private String slide;
    private String static_servers;
    private String static_servers2;
    private int success;
    private int success2;
    private String theme;
    private String validate;
    private boolean logo;

    public String getApi_server() {
        return api_server;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getClick() {
        return click;
    }

    public String getGt() {
        return gt;
    }

    public String getResult() {
        return result;
    }

    public String getSlide() {
        return slide;
    }

    public String getStatic_servers() {
        return static_servers;
    }

    public String getStatic_servers2() {
        return static_servers2;
    }

    public int getSuccess() {
        return success;
    }

    public int getSuccess2() {
        return success2;
    }

    public String getValidate() {
        return validate;
    }

    public boolean isLogo() {
        return logo;
    }

    public void setApi_server(String api_server) {
        this.api_server = api_server;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSlide(String slide) {
        this.slide = slide;
    }

    public void setStatic_servers(String static_servers) {
        this.static_servers = static_servers;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
