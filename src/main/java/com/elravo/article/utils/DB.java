/*
 * Wraps a greenDAO session, taken once from App when the class loads, with static helpers that
 * save, mark, check, delete and read Records rows. Rows whose VideoId is "temp" are kept apart:
 * findAll leaves them out, while findOne returns only the newest of them by Modify.
 */
package com.elravo.article.utils;

import com.elravo.article.App;
import com.elravo.article.entity.Records;
import com.elravo.article.entity.dao.DaoSession;
import com.elravo.article.entity.dao.RecordsDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Description: 操作数据库
 */
public class DB {
    private static DaoSession daoSession = App.getDaoSession();

    //保存数据
    public static void saveOrUpdate(Records bean) {
        if (bean != null) {
            // insertOrReplace returns the row id, so a positive value is taken as a stored row; a
            // null bean is skipped silently.
            if (daoSession.insertOrReplace(bean) > 0) {
                System.out.println("数据插入成功");
            }
        }
    }

    //保存数据
    public static void updateStatus(String localPath, Long aid, Long articleId) {

        QueryBuilder<Records> query = daoSession.queryBuilder(Records.class);

        // An aid of -1 switches the lookup to the primary key articleId; any other value matches
        // on the Aid column instead.
        if(aid==-1){
            //根据标识更新
            query.where(RecordsDao.Properties.Id.eq(articleId));
        }else{
            //根据文章id更新
            query.where(RecordsDao.Properties.Aid.eq(aid));
        }
        List<Records> records = query.list();
        // Only the first match gets flag true and the new local path; when nothing matches, no row
        // is written.
        if (records.size() > 0) {
            Records record = records.get(0);
            record.setFlag(true);
            record.setLocalPath(localPath);
            daoSession.update(record);
        }
    }

    public static void updateKey(String videoId, String key) {

    }

    /**
     * 检查当前记录是否已经存在
     *
     * @param aid
     * @return
     */
    public static boolean isUpdate(Long aid) {
        QueryBuilder<Records> query = daoSession.queryBuilder(Records.class);
        // The two where calls are combined with AND, so this is true only for a row with that
        // primary key whose flag is already set.
        query.where(RecordsDao.Properties.Id.eq(aid));
        List<Records> records = query.where(RecordsDao.Properties.Flag.eq(true)).list();
        return records.size() > 0 ? true : false;
    }

    public static boolean isUpdate(String videoId) {
        return false;
    }

    public static void deleteById(Long id) {
        try {
            QueryBuilder<Records> query = daoSession.queryBuilder(Records.class);
            // Rows are deleted in the database directly, without removing cached entities from the
            // session; failures are printed, not thrown.
            query.where(RecordsDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
            System.out.println("删除成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //查询所有的数据
    public static List<Records> findAll() {
        //添加降序排列 按照修改时间降序排列
        return daoSession.queryBuilder(Records.class).where(RecordsDao.Properties.VideoId.notEq("temp")).orderDesc(RecordsDao.Properties.Modify).list();
    }

    //查询唯一的key数据
    public static Records findOne(String key) {
        List<Records> list = daoSession.queryBuilder(Records.class).where(RecordsDao.Properties.VideoId.eq("temp")).orderDesc(RecordsDao.Properties.Modify).list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;//没查到
        }
    }

    //根据主键id查询
    public static Records findById(Long id) {
        List<Records> list = daoSession.queryBuilder(Records.class).where(RecordsDao.Properties.Id.eq(id)).list();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;//没查到
        }
    }
}
