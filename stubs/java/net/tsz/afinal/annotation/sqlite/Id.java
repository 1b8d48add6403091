/*
 * Stand-in for afinal's net.tsz.afinal.annotation.sqlite.Id (no registry serves afinal):
 * marks the field FinalDb uses as the table's primary key, stored in the named column.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	String column() default "";
}
