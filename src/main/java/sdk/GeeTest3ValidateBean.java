/*
 * Holds a verification result that fastjson reads from the code, passcode and validate_str keys.
 * Success is judged by exact string comparison with "0", and the getters return fields as stored,
 * including null.
 */
package sdk;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GeeTest3ValidateBean implements Serializable {
    @JSONField(name = "code")
    private String code;
    @JSONField(name = "passcode")
    private String passcode;
    @JSONField(name = "validate_str")
    private String validateStr;

    public String getValidateStr() {
        return this.validateStr;
    }

    public void setValidateStr(String validateStr) {
        this.validateStr = validateStr;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPasscode() {
        return this.passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * Only the exact string "0" counts; a null code, "00" or " 0" all give false, because equals
     * is used rather than numeric parsing.
     */
    public boolean isSuccess() {
        return "0".equals(this.code);
    }

    /**
     * Judged separately from isSuccess, so a result can pass one check and fail the other.
     */
    public boolean isPasscodeSuccess() {
        return "0".equals(this.passcode);
    }

    public String toString() {
        return "GeeTest3ValidateBean{validateStr='" + this.validateStr + '\'' + ", code='" + this.code + '\'' + ", passcode='" + this.passcode + '\'' + '}';
    }
}
