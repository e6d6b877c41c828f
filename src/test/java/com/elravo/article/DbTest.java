/*
 * Exercises DB, the local store of Records, on the fresh database that AppTestBase sets up for
 * each test. The first test covers insert versus update by id, the newest-first order of findAll,
 * and records whose videoId is "temp", which findAll leaves out and findOne returns. The second
 * covers updateStatus, which flags a record and stores its local file path, choosing the record by
 * aid when one matches and otherwise by id.
 */
package com.elravo.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elravo.article.entity.Records;
import com.elravo.article.utils.DB;

import org.junit.Test;

import java.util.Date;
import java.util.List;

/** Rules of utils.DB, the local record store behind Word export, the editors and my documents. */
public class DbTest extends AppTestBase {

    /**
     * Saves a record with only the fields these rules depend on; the returned object carries the
     * id that saveOrUpdate assigned, which later lookups use.
     */
    private static Records save(String title, long modify, String videoId, Long aid) {
        Records r = new Records();
        r.setTitle(title);
        r.setModify(new Date(modify));
        r.setVideoId(videoId);
        r.setAid(aid);
        DB.saveOrUpdate(r);
        return r;
    }

    @Test
    public void saveOrUpdateAndFindAllOrderWithoutTheDraft() {
        assertNull(DB.findOne("temp"));
        Records a = save("a", 1000, "", null);
        save("b", 3000, "R2", null);
        // Two drafts with videoId temp; findOne is expected to give the second one, and neither
        // appears in findAll.
        save("草稿旧", 500, "temp", null);
        save("草稿新", 4000, "temp", null);
        // Saving the same object again updates row a instead of adding a row, and its new modify
        // time 5000 puts it ahead of b at 3000.
        a.setTitle("a2");
        a.setModify(new Date(5000));
        DB.saveOrUpdate(a);
        List<Records> all = DB.findAll();
        assertEquals(2, all.size());
        assertEquals("a2", all.get(0).getTitle());
        assertEquals(a.getId(), all.get(0).getId());
        assertEquals("b", all.get(1).getTitle());
        assertEquals("草稿新", DB.findOne("temp").getTitle());
        DB.deleteById(a.getId());
        assertNull(DB.findById(a.getId()));
    }

    @Test
    public void updateStatusByAidOrByIdAndIsUpdate() {
        Records first = save("first", 1000, "", 111L);
        Records second = save("second", 2000, "", 222L);
        assertFalse(DB.isUpdate(first.getId()));

        // Aid 222 matches second, so second gets the path and flag, and first stays unflagged even
        // though its id is passed too.
        DB.updateStatus("/w/second.doc", 222L, first.getId());
        assertFalse(DB.findById(first.getId()).getFlag());
        assertEquals("/w/second.doc", DB.findById(second.getId()).getLocalPath());
        assertTrue(DB.isUpdate(second.getId()));

        // An aid of -1 matches nothing, so the record named by the id argument is updated instead.
        DB.updateStatus("/w/first.doc", -1L, first.getId());
        assertEquals("/w/first.doc", DB.findById(first.getId()).getLocalPath());
        assertTrue(DB.isUpdate(first.getId()));

        // Neither aid 999 nor id -1 exists, so nothing changes and no record is created.
        DB.updateStatus("/w/none.doc", 999L, -1L);
        assertFalse(DB.isUpdate(999L));
        assertEquals(2, DB.findAll().size());
    }
}
