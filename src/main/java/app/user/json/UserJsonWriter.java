/*
 * Writes a UserEntity through the generator f. It calls e(), passes id, username, email and
 * ip_address by name to a(...), nests the data map's entries under "data" when the map has any,
 * and ends with b(), so each e() call is paired with a later b().
 */
package app.user.json;

import app.monitoring.event.entity.Entity;
import app.monitoring.event.entity.UserEntity;

import java.util.Map;

import l.c.a.a.e_2;
import l.c.a.a.f;

public class UserJsonWriter implements EntityWriter {

  @Override public void write(f generator, Entity _entity) throws e_2 {
    UserEntity entity = (UserEntity) _entity;
    generator.e();
    generator.a("id", entity.id);
    generator.a("username", entity.username);
    generator.a("email", entity.email);
    generator.a("ip_address", entity.ipAddress);

    Map<String, Object> data = entity.data;
    if (data != null && !data.isEmpty()) {
      generator.b("data");
      generator.e();
      for (Map.Entry<String, Object> entry : entity.data.entrySet()) {
        String key = entry.getKey();
        Object value = entry.getValue();
        // A null value takes the b(key) then c() path instead of a(key, value).
        if (value == null) {
          generator.b(key);
          generator.c();
        } else {
          generator.a(key, value);
        }
      }
      generator.b();
    }
    generator.b();
  }
}
