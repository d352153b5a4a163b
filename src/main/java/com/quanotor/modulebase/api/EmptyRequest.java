package com.quanotor.modulebase.api;

import java.io.Serializable;

/**
 * 无参数请求
 */
public class EmptyRequest implements Serializable {
}
