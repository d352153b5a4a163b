package com.quanotor.modulebase.bean;

import java.io.Serializable;

/**
 * 描述：  佣金明细
 */
public class ReqCommissionDetail implements Serializable{
}
