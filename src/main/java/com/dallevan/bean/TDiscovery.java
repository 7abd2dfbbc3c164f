package com.dallevan.bean;

/**
 * Has no fields or methods, so instances carry no data.
 */
public class TDiscovery {
}
