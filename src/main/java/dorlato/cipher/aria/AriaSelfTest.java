/*
 * Known-answer self test for the ARIA cipher reached through CipherWrapper: fixed keys of 16, 24
 * and 32 bytes, a fixed 16-byte IV, a 16-byte zero IV, a 160-byte plaintext and a 16-byte
 * single-block plaintext sit in fields next to the expected ciphertexts, all as hex strings.
 * runAllTests drives every mode in a fixed order, with encryption before decryption for each mode
 * and the single-block pair first unless the inherited skip flag is set. Each test method gets one
 * CipherWrapper and one IvParameterSpec in its first block, then calls init on that same wrapper
 * again with the 192-bit and then the 256-bit key. Encryption tests compare HexUtil.toString of
 * the output with the stored vector, and decryption tests pass the stored vector to H_2.C and
 * compare the result with the hex of the plaintext. No test reads another test's output, so any
 * pair can run alone.
 */
package dorlato.cipher.aria;

import androidx.room.H_2;

import dorlato.test.cipher.CryptoTestCase;
import dorlato.test.cipher.TestRunner;
import dorlato.util.HexUtil;
import dorlato.xcrypto.CipherWrapper;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**         
* @class AriaSelfTest
* 
* @brief ARIA 구현 테스트
* 
* ARIA 알고리즘 테스트
*/
public class AriaSelfTest extends CryptoTestCase {

	/** 블록 사이즈 */
    private static int blockSize = 16;

    /** 태그 이름 */
    public static String logTag = "[Cipher:ARIA]";

    /** 키값 */
    public byte[] key128 = HexUtil
            .fromString("00112233445566778899aabbccddeeff");

    /** 키값 */
    public byte[] key192 = HexUtil
            .fromString("00112233445566778899aabbccddeeff0011223344556677");

    /** 키값 */
    public byte[] key256 = HexUtil
            .fromString("00112233445566778899aabbccddeeff"
                    + "00112233445566778899aabbccddeeff");

    /** iv 값 */
    public byte[] iv = HexUtil.fromString("0f1e2d3c4b5a69788796a5b4c3d2e1f0");

    /** iv 값 */
    public byte[] zeroIv = new byte[16];

    /** 평문 */
    public byte[] plainText = HexUtil.fromString("11111111aaaaaaaa" + "11111111bbbbbbbb"
            + "11111111cccccccc" + "11111111dddddddd" + "22222222aaaaaaaa"
            + "22222222bbbbbbbb" + "22222222cccccccc" + "22222222dddddddd"
            + "33333333aaaaaaaa" + "33333333bbbbbbbb" + "33333333cccccccc"
            + "33333333dddddddd" + "44444444aaaaaaaa" + "44444444bbbbbbbb"
            + "44444444cccccccc" + "44444444dddddddd" + "55555555aaaaaaaa"
            + "55555555bbbbbbbb" + "55555555cccccccc" + "55555555dddddddd");

    /** 평문 */
    public byte[] oneBlockPlain = HexUtil.fromString("11111111aaaaaaaa" + "11111111bbbbbbbb");

    /** 블록 길이 */
    public int blockLength = 16;

    /** 암호화 시험용 데이터 */
    public String oneBlockCipher128 = "c6ecd08e22c30abdb215cf74e2075e6e"
            .toUpperCase();

    /** 암호화 시험용 데이터 */
    public String oneBlockCipher192 = "8d1470625f59ebacb0e55b534b3e462b"
            .toUpperCase();

    /** 암호화 시험용 데이터 */
    public String oneBlockCipher256 = "58a875e6044ad7fffa4f58420f7f442d"
            .toUpperCase();

    /** 암호화 시험용 데이터 */
    public String ecbCipher128 = "c6ecd08e22c30abdb215cf74e2075e6e"
            + "29ccaac63448708d331b2f816c51b17d9e133d1528dbf0af5787c7f3a3f5c2bf"
            + "6b6f345907a3055612ce072ff54de7d788424da6e8ccfe8172b391be49935416"
            + "5665ba7864917000a6eeb2ecb4a698edfc7887e7f556377614ab0a282293e6d8"
            + "84dbb84206cdb16ed1754e77a1f243fd086953f752cc1e46c7c794ae85537dca"
            + "ec8dd721f55c93b6edfe2adea43873e8";

    /** 암호화 시험용 데이터 */
    public String ecbCipher192 = "8d1470625f59ebacb0e55b534b3e462b"
            + "5f23d33bff78f46c3c15911f4a21809aaccad80b4bda915aa9dae6bcebe06a6c"
            + "83f77fd5391acfe61de2f646b5d447edbfd5bb49b12fbb9145b227895a757b2a"
            + "f1f7188734863d7b8b6ede5a5b2f06a0a233c8523d2db778fb31b0e311f32700"
            + "152f33861e9d040c83b5eb40cd88ea49975709dc629365a189f78a3ec40345fc"
            + "6a5a307a8f9a4413091e007eca5645a0";

    /** 암호화 시험용 데이터 */
    public String ecbCipher256 = "58a875e6044ad7fffa4f58420f7f442d"
            + "8e191016f28e79aefc01e204773280d7018e5f7a938ec30711719953bae86542"
            + "cd7ebc752474c1a5f6eaaace2a7e29462ee7dfa5afdb84177ead95ccd4b4bb6e"
            + "1ed17b9534cff0a5fc2941429cfee2ee49c7adbeb7e9d1b0d2a8531d942079596"
            + "a27ed79f5b1dd13ecd604b07a48885a3afa0627a0e4e60a3c703af292f1baa77"
            + "b702f16c54aa74bc727ea95c7468b00";

    /** 암호화 시험용 데이터 */
    public String cbcCipher128 = "49d61860b14909109cef0d22a9268134"
            + "fadf9fb23151e9645fba75018bdb1538b53334634bbf7d4cd4b5377033060c15"
            + "5fe3948ca75de1031e1d85619e0ad61eb419a866b3c2dbfd10a4ed18b22149f7"
            + "5897f0b8668b0c1c542c687778835fb7cd46e45f85eaa7072437dd9fa6793d6f"
            + "8d4ccefc4eb1ac641ac1bd30b18c6d64c49bca137eb21c2e04da62712ca2b4f5"
            + "40c57112c38791852cfac7a5d19ed83a";

    /** 암호화 시험용 데이터 */
    public String cbcCipher192 = "afe6cf23974b533c672a826264ea785f"
            + "4e4f7f780dc7f3f1e0962b80902386d514e9c3e77259de92dd1102ffab086c1e"
            + "a52a71260db5920a83295c25320e421147ca45d532f327b856ea947cd2196ae2"
            + "e040826548b4c891b0ed0ca6e714dbc4631998d548110d666b3d54c2a091955c"
            + "6f05beb4f62309368696c9791fc4c551564a2637f194346ec45fbca6c72a5b46"
            + "12e208d531d6c34cc5c64eac6bd0cf8c";

    /** 암호화 시험용 데이터 */
    public String cbcCipher256 = "523a8a806ae621f155fdd28dbc34e1ab"
            + "7b9b42432ad8b2efb96e23b13f0a6e52f36185d50ad002c5f601bee5493f118b"
            + "243ee2e313642bffc3902e7b2efd9a12fa682edd2d23c8b9c5f043c18b17c1ec"
            + "4b5867918270fbec1027c19ed6af833da5d620994668ca22f599791d292dd627"
            + "3b2959082aafb7a996167cce1eec5f0cfd15f610d87e2dda9ba68ce1260ca54b"
            + "222491418374294e7909b1e8551cd8de";

    /** 암호화 시험용 데이터 */
    public String ofbCipher128 = "3720e53ba7d615383406b09f0a05a200"
            + "0063063f0560083483faeb041c8adecef30cf80cefb002a0d280759168ec01db"
            + "3d49f61aced260bd43eec0a2731730eec6fa4f2304319cf8ccac2d7be7833e4f"
            + "8ae6ce967012c1c6badc5d28e7e4144f6bf5cebe01253ee202afce4bc61f28de"
            + "c069a6f16f6c8a7dd2afae44148f6ff4d0029d5c607b5fa6b8c8a6301cde5c70"
            + "33565cd0b8f0974ab490b236197ba04a";

    /** 암호화 시험용 데이터 */
    public String ofbCipher192 = "4171f7192bf4495494d2736129640f5c"
            + "c224d26d364b5a06ddde13d0f1e74faa846de354c63cda77469d1a2d425c47ff"
            + "41734c71b3fa1fcdc11e0b2de22bfeed54898e233df652c75ae136e61de6524e"
            + "62b3f806fb2e8e616eb410a1b9500537e327ffb04f19f7f82fde2b122100261f"
            + "81b82723bf936be7beaaf3067d1c036001f1ade71422268d274d7dc6c6ae1970"
            + "b27a5f2c2f39c1d241fe8cac5ccd74e9";

    /** 암호화 시험용 데이터 */
    public String ofbCipher256 = "26834705b0f2c0e2588d4a7f09009635"
            + "84c256815c4292b59f8d3f966a75b52345b4f5f98c785d3f368a8d5ff89b7f95"
            + "0ceab3cd63773c2621d652b8ef98b4196afb2c2b30496bc5b7d9e7f9084f9d85"
            + "5f63a511751c8909e7a6deadbe0a67a4fb89383ca5d209c6f66f793fc471195c"
            + "476fb9c1eab2ac91e680e454b4f3ed9a67fb52f09c29b965b23cfa6f3f6bbb2a"
            + "86c6cdbaa2857bf2486f543231892a52";

    /** 암호화 시험용 데이터 */
    public String cfb8Cipher128 = "373c8f6a965599ec785cc8f8149f6c81"
            + "b632ccb8e0c6eb6a9707ae52c59257a41f94701c1096933127a90195ed0c8e98"
            + "690547572423bb45c3d70e4a18ee56b967c10e000ba4df5fba7c404134a343d8"
            + "375d04b151d161ef83417fe1748447d30a6723c406733df7d18aa39a20752d23"
            + "81942e244811bb97f72eae446b1815aa690cd1b1adcbd007c0088ecdc91cb2e2"
            + "caf0e11e72459878137eea64ac62a9a1";

    /** 암호화 시험용 데이터 */
    public String cfb8Cipher192 = "411d3b4f57f705aa4d13c46e2cf426af"
            + "7c8c916ed7923d889f0047bbf11471b6d54f8757ef519339105be3cb69babb97"
            + "6a57d5631fc23cc3051fe9d36e8b8e27a2b2c0c4d31928ccbf30ea8239b46ba1"
            + "b77f6198e7ecd2ce27b35958148e826f06aaf385bd30362ff141583e7c1d8924"
            + "d44d36a1133094074631e18adafa9d2e55de98f6895c89d4266ebd33f3d4be51"
            + "53a96fa12132ece2e81e66e55baa7ade";

    /** 암호화 시험용 데이터 */
    public String cfb8Cipher256 = "26baa33651e1f66434fec88ef27fd2b9"
            + "a79e246dd89a3ffa00e8bdb37155433e6c24bd0b87d9a85baa9f485ccb984f5e"
            + "c24d6a3ef5e3c81396177f039cf580dfdb55d6e1c47a28921dfe369e12fd357b"
            + "289ad3a5544e1c1bd616d454db9c5f91f603373f29d5b2ed1b4b51de80f28537"
            + "bbd43d5e3b5dd071dc91153cbbe732dfc325821b06ed8acaae656dcf2da9f13e"
            + "4f29db671476f1e644ff06d9b67d6bd4";

    /** 암호화 시험용 데이터 */
    public String cfb128Cipher128 = "3720e53ba7d615383406b09f0a05a200"
            + "c07c21e6370f413a5d132500a68285017c61b434c7b7ca9685a51071861e4d4b"
            + "b873b599b479e2d573dddeafba89f812ac6a9e44d554078eb3be94839db4b33d"
            + "a3f59c063123a7ef6f20e10579fa4fd239100ca73b52d4fcafeadee73f139f78"
            + "f9b7614c2b3b9dbe010f87db06a89a9435f79ce8121431371f4e87b984e0230c"
            + "22a6dacb32fc42dcc6accef33285bf11";

    /** 암호화 시험용 데이터 */
    public String cfb128Cipher192 = "4171f7192bf4495494d2736129640f5c"
            + "4d87a9a213664c9448477c6ecc2013598d9766952dd8c3868f17e36ef66fd84b"
            + "fa45d1593d2d6ee3ea2115047d710d4fb66187caa3a315b3c8ea2d313962edcf"
            + "e5a3e2028d5ba9a09fd5c65c19d3440e477f0cab0628ec6902c73ee02f1afee9"
            + "f80115be7b9df82d1e28228e28581a20560e195cbb9e2b327bf56fd2d0ae5502"
            + "e42c13e9b4015d4da42dc859252e7da4";

    /** 암호화 시험용 데이터 */
    public String cfb128Cipher256 = "26834705b0f2c0e2588d4a7f09009635"
            + "f28bb93d8c31f870ec1e0bdb082b66fa402dd9c202be300c4517d196b14d4ce1"
            + "1dce97f7aaba54341b0d872cc9b63753a3e8556a14be6f7b3e27e3cfc39caf80"
            + "f2a355aa50dc83c09c7b11828694f8e4aa726c528976b53f2c877f4991a3a8d2"
            + "8adb63bd751846ffb2350265e179d4990753ae8485ff9b4133ddad5875b84a90"
            + "cbcfa62a045d726df71b6bda0eeca0be";

    /** 암호화 시험용 데이터 */
    public String ctrCipher128 = "ac5d7de805a0bf1c57c854501af60fa1"
            + "1497e2a34519dea1569e91e5b5ccae2ff3bfa1bf975f4571f48be191613546c3"
            + "911163c085f871f0e7ae5f2a085b81851c2a3ddf20ecb8fa51901aec8ee4ba32"
            + "a35dab67bb72cd9140ad188a967ac0fbbdfa94ea6cce47dcf8525ab5a814cfeb"
            + "2bb60ee2b126e2d9d847c1a9e96f9019e3e6a7fe40d3829afb73db1cc245646a"
            + "ddb62d9b907baaafbe46a73dbc131d3d";

    /** 암호화 시험용 데이터 */
    public String ctrCipher192 = "08625ca8fe569c19ba7af3760a6ed1ce"
            + "f4d199263e999dde14082dbba7560b79a4c6b456b8707dce751f9854f18893df"
            + "db3f4e5afa539733e6f1e70b98ba37891f8f81e95df8efc26c7ce043504cb189"
            + "58b865e4e316cd2aa1c97f31bf23dc046ef326b95a692a191ba0f2a41c5fe9ae"
            + "070f236ff7078e703b42666caafbdd20bad74ac4c20c0f46c7ca24c151716575"
            + "c947da16c90cfe1bf217a41cfebe7531";

    /** 암호화 시험용 데이터 */
    public String ctrCipher256 = "30026c329666141721178b99c0a1f1b2"
            + "f06940253f7b3089e2a30ea86aa3c88f5940f05ad7ee41d71347bb7261e348f1"
            + "8360473fdf7d4e7723bffb4411cc13f6cdd89f3bc7b9c768145022c7a74f14d7"
            + "c305cd012a10f16050c23f1ae5c23f45998d13fbaa041e51619577e077276489"
            + "6a5d4516d8ffceb3bf7e05f613edd9a60cdcedaff9cfcaf4e00d445a54334f73"
            + "ab2cad944e51d266548e61c6eb0aa1cd";

    /**
    * 생성자
    */
    public AriaSelfTest() {
        // Passes the case name to CryptoTestCase. The key, IV and vector fields get their values
        // from their initialisers, which Java runs after this superclass call returns, so every
        // field is ready before any test method can be called.
        super("ARIATest");
    }

    /**
    * main - 메인 메서드
    */
    public static void main(String args[]) throws Exception {
        // main only builds a TestRunner around one new instance and starts it. Because main
        // declares throws Exception, anything thrown during the run leaves main uncaught.
        TestRunner runner = new TestRunner();
        runner.addTest(new AriaSelfTest());
        runner.run();
    }

    /**
    * runAllTests 
    * 모든 테스트케이스를 실행한다.
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    @Override
    public void runAllTests() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        // skipOneBlockTests is not declared in this class. When it is true, only the single-block
        // pair is dropped and every mode test below still runs. The single-block tests use the
        // bare "ARIA" transformation and the 16-byte oneBlockPlain instead of the 160-byte
        // plainText.
        if (!skipOneBlockTests) {
            testEncryptOneBlock2();
            testDecryptOneBlock2();
        }

        // ECB takes no IV. The first 16 bytes of each expected ECB vector equal oneBlockCipher for
        // the same key, because oneBlockPlain is the first block of plainText and ECB encrypts
        // each block on its own. For example, ecbCipher128 and oneBlockCipher128 both begin
        // c6ecd08e.
        testEncryptEcb();
        testDecryptEcb();

        // CBC, OFB, CFB8 and CFB128 all use the fixed iv field, and only CTR uses zeroIv. In CBC
        // each block is XORed with the previous ciphertext block, or with the IV for the first
        // block, before encryption, so cbcCipher128 does not begin with oneBlockCipher128.
        testEncryptCbc();
        testDecryptCbc();

        // With the same key and IV, OFB and CFB128 give the same first 16 ciphertext bytes, since
        // in both modes the first block is the plaintext XOR the encrypted IV. ofbCipher128 and
        // cfb128Cipher128 both start 3720e53ba7d61538 and differ from the second block on.
        testEncryptOfb();
        testDecryptOfb();

        // CFB8 feeds back one byte at a time, so only its first ciphertext byte agrees with the
        // OFB and CFB128 vectors: 37 for the 128-bit key. Its output is still exactly as long as
        // the 160-byte input.
        testEncryptCfb8();
        testDecryptCfb8();

        // Each encrypt and decrypt pair checks the same stored vector in both directions, so a
        // mismatch in only one of the pair points at that direction's path through the cipher.
        testEncryptCfb128();
        testDecryptCfb128();

        // Runs last. A checked exception thrown by any earlier call propagates out of this method,
        // because nothing here catches it, and the modes after it are then not run.
        testEncryptCtr();
        testDecryptCtr();
    }

    /*
     * 
     * @see dorlato.test.cipher.CryptoTestCase#setUp()
     */
    @Override
    public void setUp() {
        // Adds nothing to the superclass setup. Every value the tests read comes from the field
        // initialisers.
        super.setUp();
    }

    /*
     * 
     * @see dorlato.test.cipher.CryptoTestCase#tearDown()
     */
    @Override
    public void tearDown() {
        // Adds nothing to the superclass teardown. Each test method keeps its CipherWrapper in a
        // local variable, so this class holds no wrapper in a field for teardown to clear.
        super.tearDown();
    }

    /**
    * testDecryptOfb 
    * OFB 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptOfb() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // iv and cw are declared outside the three blocks so that the 192-bit and 256-bit blocks
        // can reuse what the first block creates. Only the first block assigns them, so the blocks
        // must stay in this order.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testDecryptOFB() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // OFB with NoPadding turns the block cipher into a keystream, so the output is exactly
            // as long as the input. Here that is 160 bytes, which the length check below relies
            // on.
            cw = CipherWrapper.getInstance("ARIA/OFB/NoPadding");
            // OFB decryption XORs the ciphertext with the same keystream that encryption used. The
            // stored ofbCipher128 vector must therefore come back as plainText under the same key
            // and IV.
            cw.init(Cipher.DECRYPT_MODE, key, iv);
            // The stored lowercase vector and the initialised wrapper go to H_2.C. The length of
            // its result is checked first, so a short or long output fails on size before the
            // content comparison runs.
            byte[] decryptedText = H_2.C(ofbCipher128, cw, this);

            // blockLength * 10 = 16 * 10 = 160, the byte length of plainText: twenty chunks of 16
            // hex digits make 320 digits, which is 160 bytes.
            assertEquals(blockLength * 10, decryptedText.length);

            // Both sides go through HexUtil.toString, so two strings in the same format are
            // compared, not two array references.
            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptOFB() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testDecryptOFB() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // init is called again with the 192-bit key and the same IV before any data is
            // processed. This run therefore starts from the IV, not from the state left by the
            // 128-bit run.
            cw.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decryptedText = H_2.C(ofbCipher192, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptOFB() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testDecryptOFB() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            cw.init(Cipher.DECRYPT_MODE, key, iv);
            // The 256-bit vector differs from the 128-bit and 192-bit ones because ARIA uses 12,
            // 14 or 16 rounds for 128-, 192- and 256-bit keys, with a different key schedule for
            // each.
            byte[] decryptedText = H_2.C(ofbCipher256, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptOFB() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testDecryptCtr 
    * CTR 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptCtr() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Same shape as the OFB test, except the IV is zeroIv. That is a fresh 16-byte array whose
        // bytes Java sets to zero, and it serves here as the first counter block.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testDecryptCTR() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.zeroIv);

            // CTR with NoPadding encrypts successive counter blocks and XORs them with the data,
            // so 160 bytes of input use ten counter blocks and give 160 bytes of output.
            cw = CipherWrapper.getInstance("ARIA/CTR/NoPadding");
            // CTR decryption applies the same keystream XOR as encryption, so DECRYPT_MODE must
            // still turn ctrCipher128 back into plainText.
            cw.init(Cipher.DECRYPT_MODE, key, iv);
            // Despite its name, encryptedText holds the decrypted bytes, and they are checked
            // against plainText below.
            byte encryptedText[] = H_2.C(ctrCipher128, cw, this);

            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptCTR() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testDecryptCTR() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Each init starts again from zeroIv, so every key size begins counting from the same
            // counter block. The three vectors differ only because the key differs.
            cw.init(Cipher.DECRYPT_MODE, key, iv);
            byte encryptedText[] = H_2.C(ctrCipher192, cw, this);

            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptCTR() Key192 end..", this,
                    "==================================");

        }

        {
            log(logTag + "testDecryptCTR() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // key256 gives a 32-byte key. The expected vector ctrCipher256 is decrypted from its
            // first byte with a counter restarted at zeroIv.
            cw.init(Cipher.DECRYPT_MODE, key, iv);
            byte encryptedText[] = H_2.C(ctrCipher256, cw, this);

            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptCTR() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testDecryptCfb128 
    * CFB128 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptCfb128() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Declared outside the blocks for the same reason as in the OFB test: only the first block
        // assigns the wrapper and the IV, and the later blocks reuse them.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testDecryptCFB128() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // CFB128 feeds back a whole 16-byte ciphertext block at each step. With NoPadding, the
            // 160 bytes take exactly ten feedback steps.
            cw = CipherWrapper.getInstance("ARIA/CFB128/NoPadding");
            // In CFB decryption the block cipher still runs in its forward direction on the
            // previous ciphertext block. So this uses the same key as encryption, in a mode that
            // needs no inverse cipher.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            // The result of H_2.C must match plainText byte for byte. Because CFB128 chains on
            // ciphertext, one wrong byte in the stored vector corrupts its own block and the whole
            // next block.
            byte[] decryptedText = H_2.C(cfb128Cipher128, cw,
                    this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB128() Key128 end..",
                    this, "==================================");
        }

        {
            log(logTag + "testDecryptCFB128() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with key192 and the unchanged iv. The feedback register therefore
            // starts from the IV again, not from the last ciphertext block of the 128-bit run.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cfb128Cipher192, cw,
                    this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB128() Key192 end..",
                    this, "==================================");
        }

        {
            log(logTag + "testDecryptCFB128() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // The same decryption with the 32-byte key. The expected result is again the full
            // 160-byte plainText.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cfb128Cipher256, cw,
                    this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB128() Key256 end..",
                    this, "==================================");
        }
    }

    /**
    * testEncryptOneBlock2 
    * ARIA 블록 암호화 테스트
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptOneBlock2() throws CloneNotSupportedException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // cw is assigned only in the first block, by getInstance("ARIA") with no mode or padding
        // named, and is then given the 192-bit and 256-bit keys in turn.
        CipherWrapper cw;
        // aria128
        {
            log(logTag + "testEncryptOneBlock() ARIA128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");

            // block cipher
            cw = CipherWrapper.getInstance("ARIA");
            // Two-argument init: the bare "ARIA" transformation takes no IV, so none is built in
            // this method.
            cw.init(Cipher.ENCRYPT_MODE, key);
            // oneBlockPlain is 32 hex digits, which is 16 bytes and exactly one block. doFinal
            // must therefore return exactly blockSize, 16, bytes.
            byte[] encryptedText = cw.doFinal(oneBlockPlain);

            assertNotNull(encryptedText);
            assertEquals(blockSize, encryptedText.length);
            // oneBlockCipher128 was uppercased when its field was set, so it is compared as it
            // stands. The multi-block vectors are uppercased at their comparison instead.
            assertEquals(oneBlockCipher128, HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptOneBlock() ARIA128 end..",
                    this, "==================================");
        }

        // aria192
        {
            log(logTag + "testEncryptOneBlock() ARIA192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // The same one-block plaintext under the 24-byte key must give oneBlockCipher192, a
            // different 16 bytes from the 128-bit result.
            cw.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedText = cw.doFinal(oneBlockPlain);

            assertNotNull(encryptedText);
            assertEquals(blockSize, encryptedText.length);
            assertEquals(oneBlockCipher192, HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptOneBlock() ARIA192 end..",
                    this, "==================================");
        }

        // aria256
        {
            log(logTag + "testEncryptOneBlock() ARIA256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. A length other than blockSize fails on the length check before
            // the hex comparison runs.
            cw.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedText = cw.doFinal(oneBlockPlain);

            assertNotNull(encryptedText);
            assertEquals(blockSize, encryptedText.length);
            assertEquals(oneBlockCipher256, HexUtil.toString(encryptedText));
            H_2.z(logTag, "testEncryptOneBlock() ARIA256 end..",
                    this, "==================================");

        }
    }

    /**
    * testEncryptCtr 
    * CTR 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptCtr() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Same layout as the other encryption tests: the wrapper and the IV come from the first
        // block and are reused by the 192-bit and 256-bit blocks.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testEncryptCTR() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            // The counter starts from zeroIv, not from the iv field. This must match the zeroIv
            // used by testDecryptCtr, or the two tests check different vectors.
            iv = new IvParameterSpec(this.zeroIv);
            cw = CipherWrapper.getInstance("ARIA/CTR/NoPadding");

            // ENCRYPT_MODE with the zero counter block. CTR encryption and decryption differ only
            // in the mode flag, since both XOR the data with the same keystream.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            // plainText is 160 bytes. CTR needs no padding, so the ciphertext must also be exactly
            // 160 bytes.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The stored vector is lowercase, so it is uppercased here before the case-sensitive
            // string comparison. Any change to this step or to the letter case of HexUtil's output
            // has to be made on both sides.
            assertEquals(this.ctrCipher128.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCTR() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptCTR() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 192-bit key and the same zero counter block, so the keystream
            // starts over for this key.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ctrCipher192.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCTR() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptCTR() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ctrCipher256.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCTR() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testDecryptEcb 
    * ECB 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptEcb() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // The wrapper is declared outside the three blocks. Only the first block assigns it, and
        // the 192-bit and 256-bit blocks reuse it.
        IvParameterSpec iv;
        CipherWrapper cw;
        // aria128
        {
            log(logTag + "testDecryptECB() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // ECB with NoPadding works only on whole blocks. The 160-byte vectors hold exactly ten
            // blocks, so no padding is added or stripped.
            cw = CipherWrapper.getInstance("ARIA/ECB/NoPadding");
            // Initialised with the key only. Each 16-byte block is decrypted on its own, so the
            // first 16 bytes recovered equal oneBlockPlain.
            cw.init(Cipher.DECRYPT_MODE, key);
            // The decrypted bytes from H_2.C must be ten blocks, 160 bytes, and equal plainText.
            byte[] decryptedText = H_2.C(ecbCipher128, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptECB() Key128 end..", this,
                    "==================================");
        }

        // aria192
        {
            log(logTag + "testDecryptECB() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 24-byte key. ECB has no chaining state, so only the key
            // changes between runs.
            cw.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedText = H_2.C(ecbCipher192, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptECB() Key192 end..", this,
                    "==================================");
        }

        // aria256
        {
            log(logTag + "testDecryptECB() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. The result must again be the full plainText.
            cw.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedText = H_2.C(ecbCipher256, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptECB() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testEncryptCfb128 
    * CFB128 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptCfb128() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // The same layout as the CFB128 decryption test, but here plainText is encrypted and the
        // output is compared with the stored vector.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testEncryptCFB128() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // CFB128 with NoPadding: ten full feedback steps over 160 bytes, with output the same
            // length as input.
            cw = CipherWrapper.getInstance("ARIA/CFB128/NoPadding");
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            // The first output block is the encrypted IV XOR the first plaintext block. This is
            // why it equals the first OFB block for the same key and IV.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The expected vector is uppercased here before the string comparison, as in the other
            // multi-block encryption tests.
            assertEquals(this.cfb128Cipher128.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB128() Key128 end..",
                    this, "==================================");
        }

        {
            log(logTag + "testEncryptCFB128() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // init is called again with the 192-bit key and the unchanged IV, so the feedback
            // restarts from the IV.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);

            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cfb128Cipher192.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB128() Key192 end..",
                    this, "==================================");
        }

        {
            log(logTag + "testEncryptCFB128() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // The 256-bit run must give cfb128Cipher256, whose first block also matches
            // ofbCipher256.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cfb128Cipher256.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB128() Key256 end..",
                    this, "==================================");
        }
    }

    /**
    * testDecryptOneBlock2 
    * ARIA 암호화된 블록 복호화 테스트
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptOneBlock2() throws CloneNotSupportedException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The single-block decryption counterpart. The wrapper is created once, as bare "ARIA"
        // with no mode, and re-keyed for each key size.
        CipherWrapper cw;
        // aria128
        {
            log(logTag + "testDecryptOneBlock() ARIA128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");

            // block cipher
            cw = CipherWrapper.getInstance("ARIA");
            // Two-argument init in DECRYPT_MODE. Here the block cipher itself runs in reverse,
            // unlike the CFB, OFB and CTR decryption tests.
            cw.init(Cipher.DECRYPT_MODE, key);
            // The name says encryptedText, but the value is the decryption of oneBlockCipher128
            // and is compared with oneBlockPlain below.
            byte[] encryptedText = H_2.C(oneBlockCipher128, cw,
                    this);

            // blockSize is 16. One ciphertext block in must give exactly one plaintext block out.
            assertEquals(blockSize, encryptedText.length);

            // Compared through HexUtil.toString on both sides, so only the 16 byte values matter.
            assertEquals(HexUtil.toString(this.oneBlockPlain), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptOneBlock() ARIA128 end..",
                    this, "==================================");
        }

        // aria192
        {
            log(logTag + "testDecryptOneBlock() ARIA192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 24-byte key. oneBlockCipher192 must decrypt to the same
            // oneBlockPlain.
            cw.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedText = H_2.C(oneBlockCipher192, cw,
                    this);

            assertEquals(blockSize, encryptedText.length);

            assertEquals(HexUtil.toString(this.oneBlockPlain), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptOneBlock() ARIA192 end..",
                    this, "==================================");
        }

        // aria256
        {
            log(logTag + "testDecryptOneBlock() ARIA256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. A mismatch here but not for the shorter keys points at the
            // 256-bit key schedule.
            cw.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedText = H_2.C(oneBlockCipher256, cw,
                    this);

            assertEquals(blockSize, encryptedText.length);

            assertEquals(HexUtil.toString(this.oneBlockPlain), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testDecryptOneBlock() ARIA256 end..",
                    this, "==================================");
        }
    }

    /**
    * testEncryptEcb 
    * ECB 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptEcb() throws CloneNotSupportedException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Encryption counterpart of testDecryptEcb. It needs no IV, so only the wrapper is
        // declared outside the blocks.
        CipherWrapper cw;
        {
            log(logTag + "testEncryptECB() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");

            cw = CipherWrapper.getInstance("ARIA/ECB/NoPadding");
            // Two-argument init with the key alone, since ECB takes no IV.
            cw.init(Cipher.ENCRYPT_MODE, key);
            // 160 bytes is ten whole blocks, so NoPadding is enough. Input that was not a multiple
            // of 16 bytes would not fit this transformation.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The first 32 hex digits of ecbCipher128 equal oneBlockCipher128. So a failure here
            // but not in testEncryptOneBlock2 points past the first block.
            assertEquals(this.ecbCipher128.toUpperCase(), HexUtil
                    .toString(encryptedText));
        }

        {
            log(logTag + "testEncryptECB() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 24-byte key. ECB keeps no chaining state between doFinal calls
            // that could affect this run.
            cw.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ecbCipher192.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptECB() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptECB() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // The 256-bit run must give the full ecbCipher256 string after uppercasing.
            cw.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ecbCipher256.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptECB() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testDecryptCfb8 
    * CFB8 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptCfb8() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // The wrapper and the IV are created in the first block and reused for the 192-bit and
        // 256-bit runs.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testDecryptCFB8() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // CFB8 encrypts the 16-byte feedback register once for every data byte and uses one
            // byte of the result. So 160 bytes take 160 block operations, against ten for CFB128.
            cw = CipherWrapper.getInstance("ARIA/CFB8/NoPadding");
            // Decryption still uses the block cipher in its forward direction. Only the handling
            // of the feedback register changes between encryption and decryption.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            // The decrypted result must be 160 bytes and match plainText.
            byte[] decryptedText = H_2.C(cfb8Cipher128, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB8() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testDecryptCFB8() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // init is called again with the 24-byte key and the same IV, so the shift register
            // starts again from the IV.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cfb8Cipher192, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB8() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testDecryptCFB8() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. The expected plaintext is unchanged across all three key
            // sizes.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cfb8Cipher256, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCFB8() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testEncryptCfb8 
    * CFB8 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptCfb8() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Same layout as testDecryptCfb8: the wrapper and the IV come from the first block and are
        // reused.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testEncryptCFB8() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // CFB8 with NoPadding accepts any byte length. Here it gets the 160-byte plainText and
            // must return 160 bytes.
            cw = CipherWrapper.getInstance("ARIA/CFB8/NoPadding");
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            // Each ciphertext byte is shifted into the feedback register before the next byte is
            // processed. So the first byte, 37, matches the OFB and CFB128 vectors, and the
            // following bytes do not.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The stored vector is uppercased for the string comparison.
            assertEquals(this.cfb8Cipher128.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB8() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptCFB8() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 192-bit key and the same IV before processing.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cfb8Cipher192.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB8() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptCFB8() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // The 256-bit run, with the IV and plainText unchanged.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cfb8Cipher256.toUpperCase(), HexUtil
                    .toString(encryptedText));

            H_2.z(logTag, "testEncryptCFB8() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testEncryptOfb 
    * OFB 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptOfb() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Encryption counterpart of testDecryptOfb. The wrapper and the IV are created once and
        // shared by all three key sizes.
        IvParameterSpec iv;
        CipherWrapper cw;
        {
            log(logTag + "testEncryptOFB() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);
            // OFB with NoPadding: the keystream is produced by encrypting the IV again and again
            // and does not depend on the plaintext.
            cw = CipherWrapper.getInstance("ARIA/OFB/NoPadding");

            // ENCRYPT_MODE and DECRYPT_MODE produce the same keystream here. The stored vector is
            // the XOR of that keystream with plainText.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            // The output must be exactly 160 bytes, as OFB adds no padding.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The stored vector is uppercased to match the case-sensitive string comparison.
            assertEquals(this.ofbCipher128.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptOFB() Key128 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptOFB() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 192-bit key and the same IV, so the keystream restarts for
            // this key.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ofbCipher192.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptOFB() Key192 end..", this,
                    "==================================");
        }

        {
            log(logTag + "testEncryptOFB() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. The first 16 bytes must equal those of cfb128Cipher256.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.ofbCipher256.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptOFB Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testDecryptCbc 
    * CBC 모드 복호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testDecryptCbc() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // The wrapper and the IV are declared outside the blocks and assigned in the first block
        // only.
        IvParameterSpec iv;
        CipherWrapper cw;
        // aria128
        {
            log(logTag + "testDecryptCBC() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);

            // CBC with NoPadding works only on whole blocks. The 160-byte vectors are ten blocks,
            // so nothing is stripped after decryption.
            cw = CipherWrapper.getInstance("ARIA/CBC/NoPadding");
            // CBC decryption runs the block cipher in reverse on each block, then XORs with the
            // previous ciphertext block, or with the IV for the first block.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            // The decrypted result must be ten blocks, 160 bytes, and equal plainText.
            byte[] decryptedText = H_2.C(cbcCipher128, cw, this);

            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCBC() Key128 end..", this,
                    "==================================");
        }

        // aria192
        {
            log(logTag + "testDecryptCBC() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 24-byte key and the same IV, so the chaining starts again from
            // the IV.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cbcCipher192, cw, this);

            // assert
            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCBC() Key192 end..", this,
                    "==================================");
        }

        // aria256
        {
            log(logTag + "testDecryptCBC() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // Uses the 32-byte key. The chaining starts again from the same IV.
            cw.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decryptedText = H_2.C(cbcCipher256, cw, this);

            // assert
            assertEquals(blockLength * 10, decryptedText.length);

            assertEquals(HexUtil.toString(this.plainText), HexUtil
                    .toString(decryptedText));

            H_2.z(logTag, "testDecryptCBC() Key256 end..", this,
                    "==================================");
        }
    }

    /**
    * testEncryptCbc 
    * CBC 모드 암호화
    * 
    * @throws CloneNotSupportedException
    * @throws InvalidAlgorithmParameterException
    * @throws InvalidKeyException
    * @throws BadPaddingException
    * @throws IllegalBlockSizeException
    */
    public void testEncryptCbc() throws CloneNotSupportedException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Encryption counterpart of testDecryptCbc, with the same shared wrapper and IV pattern.
        IvParameterSpec iv;
        CipherWrapper cw;
        // aria128
        {
            log(logTag + "testEncryptCBC() Key128 start..");
            SecretKeySpec key = new SecretKeySpec(key128, "ARIA");
            iv = new IvParameterSpec(this.iv);
            // CBC with NoPadding: 160 bytes is ten blocks, so no padding is added and the output
            // stays 160 bytes.
            cw = CipherWrapper.getInstance("ARIA/CBC/NoPadding");

            // The IV is XORed into the first plaintext block before encryption. So cbcCipher128
            // starts 49d61860, not with the ECB first block c6ecd08e.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            // Each later block is XORed with the ciphertext block just produced, so a difference
            // in one block carries into every block after it.
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            // The stored vector is uppercased for the case-sensitive string comparison.
            assertEquals(this.cbcCipher128.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptCBC() Key128 end..", this,
                    "==================================");
        }

        // aria192
        {
            log(logTag + "testEncryptCBC() Key192 start..");
            SecretKeySpec key = new SecretKeySpec(key192, "ARIA");

            // Called again with the 192-bit key and the same IV, so the chaining starts over from
            // the IV.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cbcCipher192.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptCBC() Key192 end..", this,
                    "==================================");
        }

        // aria256
        {
            log(logTag + "testEncryptCBC() Key256 start..");
            SecretKeySpec key = new SecretKeySpec(key256, "ARIA");

            // The 256-bit run must give cbcCipher256, whose first block differs from the ECB first
            // block for the same key.
            cw.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encryptedText = cw.doFinal(this.plainText);

            assertNotNull(encryptedText);
            assertEquals(blockLength * 10, encryptedText.length);

            assertEquals(this.cbcCipher256.toUpperCase(), HexUtil.toString(encryptedText));

            H_2.z(logTag, "testEncryptCBC() Key256 end..", this,
                    "==================================");
        }
    }
}
