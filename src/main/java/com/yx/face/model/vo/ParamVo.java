/*
 * Holds two strings, xm and sfzhm, with Swagger descriptions. It gives null-safe value equality
 * and hashing over both fields, and a toString that prints them.
 */
package com.yx.face.model.vo;

import io.swagger.annotations.ApiModelProperty;

public class ParamVo {
    @ApiModelProperty(value = "姓名")
    private String xm;
    @ApiModelProperty(value = "身份证")
    private String sfzhm;

    public String getXm() {
        return xm;
    }

    public String getSfzhm() {
        return sfzhm;
    }

    public void setXm(final String xm) {
        this.xm = xm;
    }

    public void setSfzhm(final String sfzhm) {
        this.sfzhm = sfzhm;
    }

    /**
     * Equal only when xm and sfzhm both match pairwise, with null matching only null; canEqual
     * keeps the check symmetric for subclasses.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ParamVo)) {
            return false;
        }
        final ParamVo other = (ParamVo) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$xm = this.getXm();
        final Object other$xm = other.getXm();
        if (this$xm == null ? other$xm != null : !this$xm.equals(other$xm)) {
            return false;
        }
        final Object this$sfzhm = this.getSfzhm();
        final Object other$sfzhm = other.getSfzhm();
        if (this$sfzhm == null ? other$sfzhm != null : !this$sfzhm.equals(other$sfzhm)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ParamVo;
    }

    @Override
    public int hashCode() {
        // With both fields null, the result is 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061. Any
        // non-null field adds its String hash instead of 43.
        final int PRIME = 59;
        int result = 1;
        final Object $xm = this.getXm();
        result = result * PRIME + ($xm == null ? 43 : $xm.hashCode());
        final Object $sfzhm = this.getSfzhm();
        result = result * PRIME + ($sfzhm == null ? 43 : $sfzhm.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints both values as stored, so sfzhm appears in full wherever this is logged.
        return "ParamVo(xm=" + this.getXm() + ", sfzhm=" + this.getSfzhm() + ")";
    }
}
