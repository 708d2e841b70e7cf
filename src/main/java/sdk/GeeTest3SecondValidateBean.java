/*
 * Holds the three values of a second-stage captcha check, which fastjson maps from the JSON keys
 * named in the annotations. Each getter turns a null field into an empty string and stores it, so
 * later reads see "" instead of null. toString reads the fields directly, so it prints null for a
 * field whose getter was never called.
 */
package sdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GeeTest3SecondValidateBean implements Serializable {
    @JSONField(name = "geetest_challenge")
    private String challenge;
    @JSONField(name = "geetest_seccode")
    private String seccode;
    @JSONField(name = "geetest_validate")
    private String validate;

    /**
     * The null check writes "" back into the field, so calling a getter changes what toString
     * later prints.
     */
    public String getChallenge() {
        if (this.challenge == null) {
            this.challenge = "";
        }
        return this.challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getValidate() {
        if (this.validate == null) {
            this.validate = "";
        }
        return this.validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }

    public String getSeccode() {
        if (this.seccode == null) {
            this.seccode = "";
        }
        return this.seccode;
    }

    public void setSeccode(String seccode) {
        this.seccode = seccode;
    }

    public String toString() {
        return "GeeTest3SecondValidateBean{challenge='" + this.challenge + '\'' + ", validate='" + this.validate + '\'' + ", seccode='" + this.seccode + '\'' + '}';
    }
}
