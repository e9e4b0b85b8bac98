/*
 * Maps a row of the police_station table: a database-generated Integer key plus a station name and
 * a station code, both kept as strings.
 */
package com.yx.face.model.entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/** 派出所 */
@Data
@Table(name = "police_station")
public class PoliceStation {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String policeStationName;
    private String policeStationCode;
}
