/*
 * Holds the result of saving a batch of customers: a failure count, a success count, and separate
 * lists of successful and failed customer entries. Each entry carries a name, a phone number and
 * an int type code, and getTypeText turns that code into a display message, inserting the name or
 * number where the message needs it. The class and its nested entry type are Serializable, so a
 * whole result can be passed on as one object.
 */
package com.quanotor.modulebase.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 保存客户
 */

public class ResSaveCustomer implements Serializable{


    /**
     * failNum : 失败数
     * successNum : 成功数
     * successList : 成功的
     * failList : 失败的
     */

    private static final long serialVersionUID = 1368724658610001138L;
    /**
     * The counts are set independently of the two lists, so nothing here checks that failNum
     * matches failList's size; either list stays null until its setter is called.
     */
    private int failNum;
    private int successNum;
    private List<CustomerListBean> successList;
    private List<CustomerListBean> failList;

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(int successNum) {
        this.successNum = successNum;
    }

    public List<CustomerListBean> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<CustomerListBean> successList) {
        this.successList = successList;
    }

    public List<CustomerListBean> getFailList() {
        return failList;
    }

    public void setFailList(List<CustomerListBean> failList) {
        this.failList = failList;
    }

    public static class CustomerListBean implements Serializable{

        private String name;
        private String phoneNumber;
        private int type;

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 0 to 8 each map to one fixed message, and any other code keeps the initial empty
         * string. Codes 1, 4, 6 and 8 build their text by string concatenation: 1 uses the phone
         * number, and 4, 6 and 8 use the name. A null field therefore appears as the word null.
         * For example, type 1 with phone number 123 gives 123为非有效手机号码.
         */
        public String getTypeText(){
            String text = "";
            switch (type){
                case 0:
                    text = "报备成功";
                    break;
                case 1:
                    text = getPhoneNumber()+"为非有效手机号码";
                    break;
                case 2:
                    text= "该项目仅支持全号报备";
                    break;
                case 3:
                    text= "已经报备该项目, 处于报备待确认状态";
                    break;
                case 4:
                    text= getName()+"已由其他经纪人报备";
                    break;
                case 5:
                    text= "已经报备该项目, 处于报备有效状态";
                    break;
                case 6:
                    text= getName()+"在其他经纪人的报备保护期内";
                    break;
                case 7:
                    text= "已经报备该项目, 处于自己带看有效状态";
                    break;
                case 8:
                    text= getName()+"在其他经纪人的带看有效状态";
                    break;
            }
            return text;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
