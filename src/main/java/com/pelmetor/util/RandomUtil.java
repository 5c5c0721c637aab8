/*
 * Formats one random int as eight zero-padded lowercase hex digits, so every result has exactly
 * eight characters, negative ints included.
 */
package com.pelmetor.util;

import java.util.Random;

/**
 * 随机值工具，用于生成图形FID
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * 生成随机的FID字符串（8位十六进制），唯一性由调用方检查
     * @return 随机FID
     */
    public static String next() {
        return String.format("%08x", RANDOM.nextInt());
    }
}
