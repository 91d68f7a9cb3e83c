package com.garsazo.photopdf.dao;

import com.garsazo.photopdf.ui.AppException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class UuidGenerator
{
    private String selectSql;
    private String updateSql;
    private String insertSql;

    public UuidGenerator() {
        this.selectSql = " SELECT uuid FROM uuidgenerator WHERE uuid_class = ? ";
        this.updateSql = " UPDATE uuidgenerator SET uuid = ? WHERE uuid_class = ? ";
        this.insertSql = " INSERT INTO uuidgenerator (uuid_class, uuid) VALUES (?, ?) ";
    }
    
    public final long nextUuid(final Connection conn, final String className) throws AppException {
        try {
            long uuid = 100L;
            final PreparedStatement ps;
            (ps = conn.prepareStatement(this.selectSql)).setString(1, className);
            final ResultSet rs;
            if ((rs = ps.executeQuery()).next()) {
                uuid = rs.getLong("uuid") + 1L;
                final long newUuid = uuid;
                final String className2 = className;
                final Connection conn2 = conn;
                final UuidGenerator generator = this;
                try {
                    final PreparedStatement ps2;
                    (ps2 = conn2.prepareStatement(generator.updateSql)).setLong(1, newUuid);
                    ps2.setString(2, className2);
                    ps2.executeUpdate();
                    ps2.close();
                }
                catch (SQLException e) {
                    throw new AppException(e);
                }
            }
            else {
                final long newUuid = 100L;
                final String className2 = className;
                final Connection conn3 = conn;
                final UuidGenerator generator = this;
                try {
                    final PreparedStatement ps3;
                    (ps3 = conn3.prepareStatement(generator.insertSql)).setString(1, className2);
                    ps3.setLong(2, newUuid);
                    ps3.executeUpdate();
                    ps3.close();
                }
                catch (SQLException e) {
                    throw new AppException(e);
                }
            }
            rs.close();
            ps.close();
            return uuid;
        }
        catch (SQLException e2) {
            throw new AppException(e2);
        }
    }
}
