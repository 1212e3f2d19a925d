/*
 * Outcome kinds for ActionResult. HttpRequestTask produces FAIL for every failure.
 */
package com.cyteria.flexiroam.http;

public enum ResultStatus {
    OK, FAIL, VERIFICATION_FAIL
}
