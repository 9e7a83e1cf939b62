/*
 * Maps each named service area to a fixed relative path string, read through getPath; BASE's path
 * extends BASE_NOT_API's path with /api.
 */
package com.dalvilia.cktree.http;

public enum BizPath {
    PRODUCT("/biz/product"),
    RIGHTS("/biz/rights"),
    BASE_NOT_API("/biz/base"),
    BASE("/biz/base/api"),
    AIDES_TEMPLATE("/aides/template"),
    AIDES_IMAGE("/aides/image"),
    I2V_API("/unified-video/api");

    private final String path;

    BizPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
}
