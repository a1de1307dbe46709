package kr.co.belrolor.ebook

import android.app.Activity
import app.account.SnsLoginStore
import app.background.AppConstants
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository

/**
 * With a non-empty stored UID, emits it once and completes. Otherwise it emits the server result,
 * or null on any failure.
 */
fun Activity.getUid1(): Flow<String?> = channelFlow {
    // The account this attempt is for: what it finds goes into that account's login only (into
    // none when no login was stored as it began).
    val custKey = SnsLoginStore.loadSnsLogin()?.loginResult?.Custkey ?: ""
    try {
        // 1. 기존 UID 처리 (Context 불필요)
        SnsLoginStore.loadSnsLogin()?.loginResult?.UID?.let { uid ->
            if (uid.isNotEmpty()) {
                BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.getUid1(cached)", AppConstants.BASE_CODE)
                this.send(SnsLoginStore.loadSnsLogin()?.loginResult?.UID)
                // Returning ends the producer block, so the flow completes after this single
                // value.
                return@channelFlow
            }
        }

        BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.92222.getUid1._차차___1111111111", AppConstants.BASE_CODE)
        // 2. 비동기 백그라운드 작업 시작
        val job = CoroutineScope(Dispatchers.IO).launch {
            val repository = RemoteApiRepository(this@getUid1, EbookApiType.M)

            repository.getUidApiFlow().catch { e ->
                BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.082_0002.getUid(ERROR)${e.toString()}", AppConstants.BASE_CODE)
                // API errors become a null emission instead of failing the flow.
                this@channelFlow.send(null) // 타입이 null 로 결정됨
            }.buffer(10, BufferOverflow.SUSPEND).collectLatest { uid ->
                // 3. 응답 처리 및 결과 전달
                val result = if (uid != null) {
                    val resultCode = uid.result
                    // Only result code "1" counts as success. The UID is saved before it is sent,
                    // so later reads of the store already see it.
                    if (resultCode == "1") {
                        val uid = uid.uid
                        SnsLoginStore.updateSnsLogin(custKey) { it.UID = uid } // 성공시 텀 없이 바로 저장 요함

                        //결과저장
                        uid
                    } else {
                        BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.092_0003.getUid(ERROR)resultCode isNot (1).isEmpty(${resultCode.isEmpty()}) ${uid.errMsg}", AppConstants.BASE_CODE)
                        null
                    }
                } else {
                    BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.092_0001.getUid(ERROR) it == null", AppConstants.BASE_CODE)
                    null
                }
                this@channelFlow.send(result)
            }
        }

        // 스코프 유지
        awaitClose { job.cancel() }

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        BaseModel.writeLog(this@getUid1, AppConstants.TAG, "2223.111743112.09999.getUid(ERROR)${e.message}", AppConstants.BASE_CODE)
        // 실패시 모두 삭제한다.
        // Any failure clears the stored UID and reports null instead of rethrowing.
        SnsLoginStore.updateSnsLogin(custKey) { it.UID = null }

        this@channelFlow.send(null)
    }
}
