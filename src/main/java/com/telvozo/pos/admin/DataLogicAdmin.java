/*
 * Maps User, RoleInfo and Permission onto the people, roles and permissions tables through the
 * shared Session. Each read builds one object per row with an anonymous SerializerRead, then
 * copies the untyped result into a typed list. Writes reuse userParams, whose parameter order fits
 * both the INSERT and the UPDATE, and insertPermissions adds one permissions row per entry. Every
 * change is a fixed sequence of exec calls on the person row and its permission rows.
 */
package com.telvozo.pos.admin;

import com.telvozo.basic.BasicException;
import com.telvozo.data.loader.DataRead;
import com.telvozo.data.loader.DataWrite;
import com.telvozo.data.loader.SerializableWrite;
import com.telvozo.data.loader.SerializerRead;
import com.telvozo.data.loader.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Users, roles and per-user permissions, on the tables people, roles and permissions.
 */
public class DataLogicAdmin {

    private final Session m_s;

    public DataLogicAdmin(Session s) {
        m_s = s;
    }

    public List<User> getUsers() throws BasicException {
        List<User> users = new ArrayList<>();
        // The list comes back sorted by name. Indices 1 to 4 read below follow the column order of
        // this SELECT.
        for (Object o : m_s.query("SELECT id, name, apppassword, role FROM people ORDER BY name", null, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                User user = new User();
                user.setId(dr.getString(1));
                user.setName(dr.getString(2));
                // The stored password is kept as read, so a NULL column gives a null password,
                // which User takes as none.
                user.setPassword(dr.getString(3));
                user.setRole(dr.getString(4));
                return user;
            }
        })) {
            // Each element is a User, since the serializer above builds nothing else.
            users.add((User) o);
        }
        return users;
    }

    public List<RoleInfo> getRoles() throws BasicException {
        List<RoleInfo> roles = new ArrayList<>();
        // Sorted by id; the role list shows each entry by its name through RoleInfo.toString.
        for (Object o : m_s.query("SELECT id, name FROM roles ORDER BY id", null, new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new RoleInfo(dr.getString(1), dr.getString(2));
            }
        })) {
            roles.add((RoleInfo) o);
        }
        return roles;
    }

    /**
     * Only the ids are stored, so the permissions read back carry no name.
     */
    public List<Permission> getPermissionByUser(String userId) throws BasicException {
        List<Permission> permissions = new ArrayList<>();
        // An unknown userId gives an empty list, not an error.
        for (Object o : m_s.query("SELECT permission FROM permissions WHERE people = ? ORDER BY permission", Session.param(userId), new SerializerRead() {
            @Override
            public Object readValues(DataRead dr) throws BasicException {
                return new Permission(dr.getString(1), null);
            }
        })) {
            permissions.add((Permission) o);
        }
        return permissions;
    }

    public void addUser(User user, List<Permission> permissions) throws BasicException {
        // userParams puts the id fourth, which matches the fourth ? here as well as the WHERE id =
        // ? of updateUser.
        m_s.exec("INSERT INTO people (name, apppassword, role, id) VALUES (?, ?, ?, ?)", userParams(user));
        // The person row goes in first, so the permission rows that name its id come after it.
        insertPermissions(user.getId(), permissions);
    }

    /**
     * The given permissions replace the stored set.
     */
    public void updateUser(User user, List<Permission> permissions) throws BasicException {
        m_s.exec("UPDATE people SET name = ?, apppassword = ?, role = ? WHERE id = ?", userParams(user));
        // Deleting then inserting makes the given list the whole new set: stored {a, b} and given
        // {b, c} leave {b, c}, and an empty list leaves none.
        m_s.exec("DELETE FROM permissions WHERE people = ?", Session.param(user.getId()));
        insertPermissions(user.getId(), permissions);
    }

    public void deleteUser(String id) throws BasicException {
        // The person's permission rows are removed before the person row, so no permission row is
        // left naming a deleted id.
        m_s.exec("DELETE FROM permissions WHERE people = ?", Session.param(id));
        m_s.exec("DELETE FROM people WHERE id = ?", Session.param(id));
    }

    private void insertPermissions(final String userId, List<Permission> permissions) throws BasicException {
        // One INSERT per entry, in list order; a permission listed twice is inserted twice.
        for (final Permission permission : permissions) {
            m_s.exec("INSERT INTO permissions (people, permission) VALUES (?, ?)", new SerializableWrite() {
                @Override
                public void writeValues(DataWrite dp) throws BasicException {
                    // userId and permission are final so the anonymous writer can read them when
                    // exec calls it.
                    dp.setString(1, userId);
                    dp.setString(2, permission.getId());
                }
            });
        }
    }

    /**
     * Fixed order shared by the INSERT and UPDATE texts: name, password, role, then id.
     */
    private static SerializableWrite userParams(final User user) {
        return new SerializableWrite() {
            @Override
            public void writeValues(DataWrite dp) throws BasicException {
                dp.setString(1, user.getName());
                dp.setString(2, user.getPassword());
                dp.setString(3, user.getRole());
                dp.setString(4, user.getId());
            }
        };
    }
}
