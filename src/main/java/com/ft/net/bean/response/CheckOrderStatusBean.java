/*
 * Holds the status of one order, identified by out_trade_no: creation and update times, the paid
 * amount, a status code and a remark. Unlike most beans here, it neither extends BaseEntity nor
 * implements Serializable.
 */
package com.ft.net.bean.response;

public class CheckOrderStatusBean {

    /**
     * Times are kept as raw strings, so any ordering or comparison needs parsing by the caller.
     */
    private String create_time;
    private String out_trade_no;
    /**
     * pay_amount and pay_status are ints that read 0 when never set.
     */
    private int pay_amount;
    private int pay_status;
    private String remark;
    private String update_time;

    public String getCreate_time() {
        return create_time;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public int getPay_status() {
        return pay_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
