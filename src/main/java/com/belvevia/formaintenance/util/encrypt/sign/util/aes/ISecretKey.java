/*
 * Declares a single source of raw key bytes, produced on demand.
 */
package com.belvevia.formaintenance.util.encrypt.sign.util.aes;

/**
 * aes加密密钥
 */
public interface ISecretKey {
    byte[] generateKey();
}
