/*
 * Holds one subscription service record as a Room entity: its active period, trial period,
 * cancellation details, the payment result and package plan it refers to, and a status flag. It is
 * plain state with paired getters and setters and no logic linking the fields; toString prints
 * every field, including the nested package plan through its own toString.
 */
package com.garrilin.streannott.model.user;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garrilin.streannott.model.reseller.PackagePlan;

@Entity
public class ServiceDTO {

    /**
     * The key defaults to "1", so instances whose id is never set all share one key and address
     * the same row.
     */
    @PrimaryKey
    @NonNull
    private String id = "1";

    /**
     * activeFrom and activeTo bound the active period; as primitives they read 0 until set, never
     * null.
     */
    private long activeFrom;

    private long activeTo;

    private String packagePlanId;

    private String paymentResultId;

    private boolean status;

    private String cancelingReason;

    /**
     * Stored as a primitive although its accessors use Boolean: the getter boxes the value, and
     * passing null to the setter throws NullPointerException on unboxing.
     */
    private boolean cancelingAtPeriodEnd;

    private long cancelingDate;

    private long trialStart;

    private long trialEnd;

    /**
     * Kept alongside packagePlanId, but nothing here keeps the two in step, so setting one leaves
     * the other unchanged.
     */
    private PackagePlan packagePlan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getActiveFrom() {
        return activeFrom;
    }

    public void setActiveFrom(long activeFrom) {
        this.activeFrom = activeFrom;
    }

    public long getActiveTo() {
        return activeTo;
    }

    public void setActiveTo(long activeTo) {
        this.activeTo = activeTo;
    }

    public String getPackagePlanId() {
        return packagePlanId;
    }

    public void setPackagePlanId(String packagePlanId) {
        this.packagePlanId = packagePlanId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCancelingReason() {
        return cancelingReason;
    }

    public void setCancelingReason(String cancelingReason) {
        this.cancelingReason = cancelingReason;
    }

    public Boolean getCancelingAtPeriodEnd() {
        return cancelingAtPeriodEnd;
    }

    public void setCancelingAtPeriodEnd(Boolean cancelingAtPeriodEnd) {
        this.cancelingAtPeriodEnd = cancelingAtPeriodEnd;
    }

    public long getCancelingDate() {
        return cancelingDate;
    }

    public void setCancelingDate(long cancelingDate) {
        this.cancelingDate = cancelingDate;
    }

    public long getTrialStart() {
        return trialStart;
    }

    public void setTrialStart(long trialStart) {
        this.trialStart = trialStart;
    }

    public long getTrialEnd() {
        return trialEnd;
    }

    public void setTrialEnd(long trialEnd) {
        this.trialEnd = trialEnd;
    }

    public PackagePlan getPackagePlan() {
        return packagePlan;
    }

    public void setPackagePlan(PackagePlan packagePlan) {
        this.packagePlan = packagePlan;
    }

    /**
     * Nested objects appear as their own toString output, and null strings print as the text null.
     */
    @Override
    public String toString() {
        return "ServiceDTO{" +
                "id='" + id + '\'' +
                ", activeFrom=" + activeFrom +
                ", activeTo=" + activeTo +
                ", packagePlanId='" + packagePlanId + '\'' +
                ", status=" + status +
                ", cancelingReason='" + cancelingReason + '\'' +
                ", cancelingAtPeriodEnd=" + cancelingAtPeriodEnd +
                ", cancelingDate=" + cancelingDate +
                ", trialStart=" + trialStart +
                ", trialEnd=" + trialEnd +
                ", packagePlan=" + packagePlan +
                '}';
    }

    public String getPaymentResultId() {
        return paymentResultId;
    }

    public void setPaymentResultId(String paymentResultId) {
        this.paymentResultId = paymentResultId;
    }
}
