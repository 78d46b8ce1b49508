package ome.util;

import org.hibernate.id.enhanced.TableGenerator;

/**
 * Id generator named by every entity: one row per segment (seq_&lt;table&gt;) of the table
 * seq_table, with the pooled optimizer. Hibernate's table generator does all the work.
 */
public class TableIdGenerator extends TableGenerator {
}
