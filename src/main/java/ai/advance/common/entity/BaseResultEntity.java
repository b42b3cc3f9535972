/*
 * Plain mutable record of a backend result; every field is public, starts unset and is filled in
 * by whoever builds it.
 */
package ai.advance.common.entity;

public class BaseResultEntity {
    public boolean success;
    public String code;
    public String message;
    public String data;
    public String extra;
    public String transactionId;
    public String pricingStrategy;
    public Exception exception;

    public BaseResultEntity() {
    }
}
