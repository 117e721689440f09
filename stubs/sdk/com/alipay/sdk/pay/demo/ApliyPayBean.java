// Stand-in for the Alipay demo's ApliyPayBean: the app only declares a field of this type.
package com.alipay.sdk.pay.demo;

public class ApliyPayBean {
}
