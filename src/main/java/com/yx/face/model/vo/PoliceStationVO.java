/*
 * A Swagger-annotated bean pairing a police station name with its area code, both held as plain
 * strings with no format check. Two instances are equal when both strings match, with null
 * matching only null, and hashCode is built from the same two fields.
 */
package com.yx.face.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "派出所信息表VO model")
public class PoliceStationVO {
    /**
     * 派出所名称
     */
    @ApiModelProperty(value = "派出所名称")
    private String policeStationName;
    /**
     * 派出所区域编码
     */
    @ApiModelProperty(value = "派出所区域编码")
    private String policeStationCode;

    public String getPoliceStationName() {
        return policeStationName;
    }

    public String getPoliceStationCode() {
        return policeStationCode;
    }

    public void setPoliceStationName(final String policeStationName) {
        this.policeStationName = policeStationName;
    }

    /**
     * The code is stored as a String, so leading zeros are kept, and "0101" and "101" are
     * different values to equals.
     */
    public void setPoliceStationCode(final String policeStationCode) {
        this.policeStationCode = policeStationCode;
    }

    /**
     * Compares name first and then code; a mismatch in either returns false, and the canEqual call
     * keeps the result symmetric when subclasses are involved.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PoliceStationVO)) {
            return false;
        }
        final PoliceStationVO other = (PoliceStationVO) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$policeStationName = this.getPoliceStationName();
        final Object other$policeStationName = other.getPoliceStationName();
        if (this$policeStationName == null ? other$policeStationName != null : !this$policeStationName.equals(other$policeStationName)) {
            return false;
        }
        final Object this$policeStationCode = this.getPoliceStationCode();
        final Object other$policeStationCode = other.getPoliceStationCode();
        if (this$policeStationCode == null ? other$policeStationCode != null : !this$policeStationCode.equals(other$policeStationCode)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PoliceStationVO;
    }

    @Override
    public int hashCode() {
        // Two nulls give 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061; non-null fields add their
        // String hash in place of 43.
        final int PRIME = 59;
        int result = 1;
        final Object $policeStationName = this.getPoliceStationName();
        result = result * PRIME + ($policeStationName == null ? 43 : $policeStationName.hashCode());
        final Object $policeStationCode = this.getPoliceStationCode();
        result = result * PRIME + ($policeStationCode == null ? 43 : $policeStationCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints both fields as stored, with nulls shown as "null".
        return "PoliceStationVO(policeStationName=" + this.getPoliceStationName() + ", policeStationCode=" + this.getPoliceStationCode() + ")";
    }
}
