package com.alvatix.homestay.models;

/**
 * Server envelope whose data is a list: the same envelope as ResultListEntity, under the name some callers use.
 */
public class TokenListResult<T> extends ResultListEntity<T> {
}
