package com.raltedex.hybrid.model;

/**
 * 扫码（商品条码）实体，目前没有字段
 */
public class QrCodeScan2Model {
}
